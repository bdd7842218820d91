#!/usr/bin/env bash
# Runs at generate-sources (exec-maven-plugin): unpacks the AARs that maven-dependency-plugin copied into
# target/aar, copies the compiled sources (src/main/java less build-support/excluded-sources.txt) into
# target/src-main, and runs Debian's aapt over the app's and the AARs' resources (R and target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r"

# 1. AARs: each unzipped into target/aar/NAME/, its classes (and libs/*.jar) into target/classes
packages=()
res_dirs=()
fresh=0; [ -d "$T/aar-classes" ] || fresh=1
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ] || [ "$fresh" = 1 ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" && unzip -q -o "$jar" -d "$T/aar-classes"
    done
    touch "$dir/.unpacked"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$pkg")
  fi
done

# 2. the sources that are compiled: src/main/java less the exclusion list (one path a line, # comments)
rm -rf "$T/src-main"
mkdir -p "$T/src-main"
grep -v '^\s*\(#\|$\)' build-support/excluded-sources.txt | sed 's|^|./|' > "$T/excluded.list" || true
tar -C src/main/java --anchored --exclude-from="$T/excluded.list" -cf - . | tar -C "$T/src-main" -xf -

# 3. aapt: R for the app (package cn.garlavik.go.recorder) and for every AAR with resources
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --custom-package cn.garlavik.go.recorder --extra-packages "$extra"
