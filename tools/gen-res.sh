#!/bin/bash
# Called by Maven (generate-sources) after dependency:copy-dependencies put every AAR in target/aar-files/.
#  - unpacks each AAR's classes.jar (+ libs/*.jar) into target/aar-classes and copies them into target/classes
#    (Maven never puts an .aar on a class path; tools/fixpoint.py uses aar-classes, free of the app's own classes)
#  - makes the AAR res folders digestible for Debian's aapt 1 (framework-res API 29, no <macro>)
#  - runs aapt once: R.java for the app + every library package + the EMV module, and target/resources.ap_
set -euo pipefail
H=$(cd "$(dirname "$0")" && pwd); B=$(dirname "$H"); T=${1:-$B/target}
AARS=$T/aars; W=$T/res-work; GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
if [ -f "$T/resources.ap_" ] && [ -z "$(find "$B/src/main/res" $(ls -d "$B/src/main/assets" 2>/dev/null) "$B/src/main/AndroidManifest.xml" "$B/pom.xml" "$0" \
      "$H/aapt1-fix.pl" "$T/aar-files" -newer "$T/resources.ap_" -print -quit)" ]; then
  echo "gen-res: up to date"; exit 0
fi
rm -rf "$W" "$GEN" "$AARS" "$T/aar-classes"; mkdir -p "$W" "$GEN" "$AARS" "$T/classes" "$T/aar-classes"
# a version change leaves the old AAR in aar-files (copy-dependencies never deletes): per artifact, take the newest copy
for a in $(ls -t "$T"/aar-files/*.aar | awk -F/ '{n=$NF; sub(/-[0-9][^-]*\.aar$/, "", n); if (!seen[n]++) print}'); do
  unzip -qo "$a" -d "$AARS/$(basename "$a" .aar)"
done
aapt dump resources "$FW" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$W/framework-attrs.txt"
pkgs=(com.ixritec.emvprocess); sargs=()
for d in "$AARS"/*/; do
  n=$(basename "$d")
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$T/aar-classes" -x 'META-INF/*' >/dev/null 2>&1 || true
  done
  [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  mkdir -p "$W/$n"
  for r in "$d"res/*/; do
    q=$(basename "$r")
    # aapt 1 links against framework-res of API 29: drop folders for API 30+
    [[ $q =~ -v([0-9]+)$ ]] && (( ${BASH_REMATCH[1]} >= 30 )) && continue
    cp -r "$r" "$W/$n/$q"
  done
  perl "$H/aapt1-fix.pl" "$W/$n" "$W/framework-attrs.txt" >> "$W/dropped-styleable-attrs.txt"
  sargs+=(-S "$W/$n"); pkgs+=("$pkg")
done
cp -r "$T/aar-classes/." "$T/classes/"
echo "gen-res: ${#pkgs[@]} resource packages"
aargs=(); [ -d "$B/src/main/assets" ] && aargs=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${sargs[@]}" "${aargs[@]}" \
  -I "$FW" -J "$GEN" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# R.styleable.S_android_X for android attrs aapt 1 could not link: alias the library's own S_X
touch "$W/dropped-styleable-attrs.txt"
while read -r s a; do
  for r in $(find "$GEN" -name R.java); do
    sed -i "s/^\(  *public static final class styleable {\)\$/\1\n        public static final int ${s}_android_${a} = R.styleable.${s}_${a};/" "$r"
  done
done < "$W/dropped-styleable-attrs.txt"
