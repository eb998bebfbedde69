#!/bin/sh
# Unpacks the Android libraries (AARs) that Maven copied, links the app's and their resources with
# Debian's aapt (R classes and target/resources.ap_), builds the database asset from its SQL source and
# writes the test configuration that Robolectric reads.  Run by Maven in generate-sources.
# $1: the framework-res.apk that aapt links against.
set -e
FRAMEWORK=$1
T=$(pwd)/target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"

unpack() { # $1 aar, $2 folder for its classes
  dir="$T/aar/$(basename "$1" .aar)"
  [ -f "$dir/.done" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # unzip exits 11 for a jar that holds nothing but META-INF.
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$dir/res" ]; then
    # Three spellings that this aapt rejects.
    find "$dir/res" -name '*.xml' -exec sed -i \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/"@id\//"@+id\//g' \
      -e 's/<id name=/<item type="id" name=/g' {} +
  fi
  touch "$dir/.done"
}
for a in "$T"/aars/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done

# Nothing to link when no resource, asset, SQL or the manifest changed since the last link (a fresh
# R would make the compiler build everything again).
if [ -f "$T/resources.ap_" ] && [ -f "$T/test-classes/com/android/tools/test_config.properties" ] && \
   [ -z "$(find src/main/res src/main/assets src/main/sql src/main/AndroidManifest.xml -newer "$T/resources.ap_" 2>/dev/null)" ]; then
  exit 0
fi

# Assets: the app's own, and AMI_db.sqlite built from its SQL source.
cp -r src/main/assets/. "$T/assets/" 2>/dev/null || true
if [ -f src/main/sql/AMI_db.sql ]; then
  rm -f "$T/assets/AMI_db.sqlite"
  sqlite3 "$T/assets/AMI_db.sqlite" < src/main/sql/AMI_db.sql
fi

RES=""; PKGS=""
for a in "$T"/aars/*.aar; do
  dir="$T/aar/$(basename "$a" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    PKGS="${PKGS:+$PKGS:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A "$T/assets" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$PKGS"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.fennolio.amiinsurance.live
PROPS
