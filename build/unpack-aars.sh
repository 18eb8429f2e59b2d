#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aar: their classes.jar and libs/*.jar
# into TARGET/classes; with "res", also each AAR's res (patched for Debian's aapt by patch-res.py) and
# manifest package into TARGET/aar-res/NAME.
set -euo pipefail
target=$1
cd "$target"
rm -rf classes aar-res tmp-aar && mkdir -p classes aar-res
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf tmp-aar && mkdir tmp-aar && unzip -q -o "$aar" -d tmp-aar
  for jar in tmp-aar/classes.jar tmp-aar/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d classes
  done
  if [ "${2:-}" = res ]; then
    pkg=$(grep -o 'package="[^"]*"' tmp-aar/AndroidManifest.xml | head -1 | cut -d'"' -f2)
    if [ -d tmp-aar/res ] && [ -n "$(ls -A tmp-aar/res)" ] || [ -f tmp-aar/R.txt ] && [ -s tmp-aar/R.txt ]; then
      mkdir -p "aar-res/$name" && echo "$pkg" > "aar-res/$name/package"
      [ -d tmp-aar/res ] && cp -r tmp-aar/res "aar-res/$name/res"
    fi
  fi
done
rm -rf tmp-aar
if [ "${2:-}" = res ]; then python3 "$(dirname "$0")/patch-res.py" aar-res; fi
