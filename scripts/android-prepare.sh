#!/usr/bin/env bash
# Build step run by Maven (generate-sources): gathers the sources that compile (src/main/java less the
# exclusion list of pom.xml), unpacks the AARs that copy-dependencies put in target/aars, and runs
# Debian's aapt for R and the resource apk that Robolectric loads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
excludes=${1:-}

rm -rf "$t/build-src" && mkdir -p "$t/build-src" "$t/classes" "$t/aar" "$t/generated-sources/r"
(cd "$root/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
  skip=0
  set -f; for e in $excludes; do case "$f" in $e) skip=1 ;; esac; done; set +f
  [ $skip = 0 ] && mkdir -p "$t/build-src/$(dirname "$f")" && cp "$root/src/main/java/$f" "$t/build-src/$f"
done

res_args=() packages=(com.talviren.ttzclib com.talviren.ssczlib com.talviren.commonlib)
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes"; done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 28 \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
