#!/usr/bin/env bash
# Staged build, run by Maven at generate-sources (see pom.xml and README.md):
#  1. copies src/main/java and stubs/ into target/staged-src, less the files named in build/excluded.txt;
#  2. unpacks the AARs that Maven copied to target/aars: classes into target/classes
#     (test-only ones into target/test-classes), res/ kept for aapt;
#  3. runs Debian's aapt over the manifest, src/main/res and each AAR's res/: R.java for the app and
#     every library package, and target/resources.ap_ (with src/main/assets) for Robolectric;
#  4. writes Robolectric's test_config.properties.
set -euo pipefail
T=$1; EXCL=$2
B=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf "$T/staged-src"; mkdir -p "$T/staged-src" "$T/classes" "$T/test-classes"
grep -v '^\s*#' "$EXCL" | sed 's/\s*$//' | grep -v '^$' | sort -u > "$T/excluded.list" || true
(cd "$B/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - "$T/excluded.list" > "$T/included.list"
(cd "$B/src/main/java" && tar cf - -T "$T/included.list") | (cd "$T/staged-src" && tar xf -)
if [ -d "$B/stubs" ]; then
  (cd "$B/stubs" && find . -type f \( -name '*.java' -o -name '*.kt' \) | tar cf - -T -) | (cd "$T/staged-src" && tar xf -)
  (cd "$B/stubs" && find . -type f ! -name '*.java' ! -name '*.kt' ! -name '*.md' | tar cf - -T -) | (cd "$T/classes" && tar xf -)
fi

# 2. AARs
U="$T/aar-unpacked"
if [ ! -f "$U/.done" ] || [ -n "$(find "$T/aars" -newer "$U/.done" -name '*.aar' 2>/dev/null)" ]; then
  rm -rf "$U"; mkdir -p "$U"
  for a in "$T"/aars/*.aar; do
    n=$(basename "$a" .aar); d="$U/$n"; mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    # aapt1 reads neither <id name=".."/> nor a format on a framework attribute in a library's values
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    # nor an @id that the layout declares further down
    [ -d "$d/res" ] && find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    case "$n" in androidx.test.*) dest="$T/test-classes";; *) dest="$T/classes";; esac
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
  done
  touch "$U/.done"
fi

# 3. resources
RES=(); PKGS=()
for d in "$U"/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res"); PKGS+=("$p")
  fi
done
PKGS+=(per.wsj.commonlib)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 4. Robolectric's view of the app
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dorvotix.ybbdtqyb
P
