#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aars, puts their classes on the class path and
# makes every R class and the resource apk with Debian's aapt (installed here, with unzip, when missing).
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi
T=target
rm -rf "$T/aars/unpacked" "$T/generated-sources/r"
mkdir -p "$T/aars/unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
res=() packages=()
for aar in "$T"/aars/*.aar; do
  dir="$T/aars/unpacked/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  case "$(basename "$aar")" in
    monitor-*|espresso-idling-resource-*) into="$T/test-classes" ;;  # Robolectric's own aars
    *) into="$T/classes" ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$into" -x 'META-INF/*'
  if [ "$into" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.apk"
