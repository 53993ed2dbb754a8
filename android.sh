#!/bin/sh
# Android resource + AAR step, run by exec-maven-plugin in generate-sources after
# maven-dependency-plugin copied every AAR to target/aar/<scope>/ (Maven puts no AAR on a class path).
set -eu
cd "$(dirname "$0")"
T=target RES="" PKGS=""
for aar in $T/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")                       # compile | runtime | test
  d=$T/aar/x/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d"
  unzip -qo "$aar" classes.jar AndroidManifest.xml R.txt 'res/*' -d "$d" >/dev/null 2>&1 || [ $? -eq 11 ]
  if [ "$scope" = test ]; then out=$T/test-classes; else out=$T/classes; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $out >/dev/null 2>&1
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then
    # Debian's aapt (v1) does not know aapt2's short form <id name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    RES="$RES -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then                                  # library uses resources: needs its own R class
    PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done
mkdir -p $T/generated-sources/r
# R.java with final ids for the app and (--extra-packages) for each library package;
# app.ap_ = resources.arsc + binary XML, which Robolectric loads in its default binary resource mode.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${PKGS:+--extra-packages $PKGS} \
  -J $T/generated-sources/r -F $T/app.ap_
# Robolectric finds the app's manifest and resources through this file (what AGP writes for
# unitTests.includeAndroidResources).
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.ap_" > $T/test-classes/com/android/tools/test_config.properties
