#!/bin/sh
# Unpacks the aar dependencies (classes into target/classes) and has Debian's aapt make R
# for the app and for each aar that has resources.
set -e
FRAMEWORK=$1
mkdir -p target/classes target/generated-sources/r
RES=""
PKGS=""
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aars/$name
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d target/classes
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    PKGS="${PKGS:+$PKGS:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  ${PKGS:+--extra-packages $PKGS} -I "$FRAMEWORK" -F target/resources.ap_
