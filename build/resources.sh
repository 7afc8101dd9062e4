#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, and their
# resources are compiled with the app's by Debian's aapt into R classes and a resources apk.
# Usage: build/resources.sh <target dir>
set -euo pipefail
target=$1
res=() packages=()
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -q "$aar" -d "$dir"
  unzip -q -o "$dir/classes.jar" -d "$target/classes"
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  if [ -f "$dir/res/values/values.xml" ]; then
    # aapt 10 reads no <id name="x"/>, and knows no android:lStar (API 31): a plain attr keeps
    # the R field that core reads.
    sed -i -E 's#<id name="([^"]*)"/>#<item name="\1" type="id"/>#; s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' \
      "$dir/res/values/values.xml"
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
