#!/usr/bin/env bash
# Makes what Maven cannot: the AARs' classes on the class path, R.java and the resources apk (Debian's aapt).
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }
unpack() { if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
explode() { # $1 = folder of .aar files, $2 = where their classes go
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    local d="$OUT/aar/$(basename "$f" .aar)"
    mkdir -p "$d"; unpack "$f" "$d"; mkdir -p "$d/classes"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unpack "$j" "$d/classes"; fi
    done
    rm -f "$d/classes/META-INF/MANIFEST.MF"
    cp -r "$d/classes/." "$2/"
  done
}
rm -rf "$OUT/aar"
explode "$OUT/aars" "$OUT/classes"
explode "$OUT/aars-test" "$OUT/test-classes"
res_args=(-S "$BASE/src/main/res")        # app res first = highest priority
extra=()
for f in "$OUT"/aars/*.aar; do
  [ -e "$f" ] || continue
  d="$OUT/aar/$(basename "$f" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && grep -rlaq "${pkg//.//}/R\\$" "$d/classes"; then extra+=("$pkg"); fi
done
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK_RES" \
  --custom-package "$APP_PKG" --extra-packages "$extra_csv" -J "$GEN" -F "$OUT/resources.apk"
