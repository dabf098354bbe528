#!/usr/bin/env bash
# Unzips the support AARs, puts their classes on the class path and makes R with aapt.
# Called by Maven in generate-sources: android-res.sh <basedir> <build directory>
set -e
base=$1; target=$2
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] || bash "$base/tools/setup.sh"
mkdir -p "$target/classes" "$target/test-classes"
unpack() { # $1 = aar folder, $2 = classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$2" || [ $? -eq 11 ]
    done
  done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"
res=(); pkgs=()
for dir in "$target"/aars/main/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# packages whose R the app's own code reads besides its manifest package
pkgs+=(com.SolneTia)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/aapt" "$target/android"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" \
  -J "$target/generated-sources/aapt" \
  --extra-packages "$extra" \
  -F "$target/android/resources.ap_"
