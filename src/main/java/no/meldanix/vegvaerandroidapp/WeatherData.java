/*
 * Holds one measured value from the API, either the latest reading or one point of its history,
 * with its name, unit, type, ranking and timestamp.
 */
package no.meldanix.vegvaerandroidapp;

import java.io.Serializable;

/**
 * This class holds one measured weather value, either the most recent one or one of its history
 */
public class WeatherData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int MvId;
    private String ValueName;
    /**
     * Kept as text and may be empty. The charts parse it with Double.valueOf and skip it if that
     * fails.
     */
    private String Value;
    private String ValueUnit;
    private String ValueType;
    private int ValueRanking;
    /**
     * The charts parse this as UTC with Constants.TIME_FORMAT, and a timestamp in another format
     * is skipped.
     */
    private String Timestamp;

    public int getMvId() {
        return MvId;
    }

    public String getValueName() {
        return ValueName;
    }

    public void setValueName(String valueName) {
        ValueName = valueName;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getValueUnit() {
        return ValueUnit;
    }

    public void setValueUnit(String valueUnit) {
        ValueUnit = valueUnit;
    }

    public String getValueType() {
        return ValueType;
    }

    public void setValueType(String valueType) {
        ValueType = valueType;
    }

    public int getValueRanking() {
        return ValueRanking;
    }

    public void setValueRanking(int valueRanking) {
        ValueRanking = valueRanking;
    }

    public String getTimestamp() {
        return Timestamp;
    }
}
