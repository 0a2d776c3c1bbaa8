#!/usr/bin/env bash
# Android's build step for Maven (pom.xml runs it at generate-sources; by hand: `mvn -q initialize` once, then
# `bash build/resources.sh`). It unpacks the AARs listed in target/aars.txt and puts their classes on the class
# paths, compiles src/main/res together with the AARs' res through Debian's aapt into target/resources.ap_
# (the resource APK Robolectric loads), and compiles the R classes of the library packages.
# The app's own R.java and androidx/recyclerview/R.java are sources of the project; res/values/public.xml keeps
# their ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T" && exec 9>"$T/.resources.lock" && flock 9   # one run at a time
rm -rf "$T/aar" "$T/aar-res" "$T/r-gen"
mkdir -p "$T/aar" "$T/aar-res" "$T/r-gen" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"

res_args=()
while read -r aar; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d="$T/aar/$name"
  unzip -q -o "$aar" -d "$d"
  # Robolectric brings these two; only the tests need them.
  case "$name" in monitor-*|espresso-idling-resource-*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    mkdir -p "$T/aar-res/$name"
    for r in "$d"/res/*; do
      # Folders for API 30 and newer need attributes that the API 29 framework lacks; nothing compiled uses them.
      [[ "$(basename "$r")" =~ -v(3[0-9]|[4-9][0-9]) ]] && continue
      cp -r "$r" "$T/aar-res/$name/"
    done
    res_args+=(-S "$T/aar-res/$name")
  fi
done < <(tr ":" "\n" < "$T/aars.txt")

# The least rewrites of the AARs' res that aapt1 needs (see shared BUILD.md).
python3 - "$T/aar-res" <<'EOF'
import os, re, sys
root = sys.argv[1]
files = [os.path.join(dp, f) for dp, _, fs in os.walk(root) for f in fs if f.endswith(".xml")]
macros = {}
for p in files:
    if "/values" in p:
        s = open(p, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', s):
            macros[m.group(1)] = m.group(2)
for p in files:
    s = o = open(p, encoding="utf-8").read()
    if "/values" in p:
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<attr format="[^"]*" (name="android:)', r'<attr \1', s)
        s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
        s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        s = s.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        s = re.sub(r'<dimen name="m3_fab_corner_size">([^<]*)</dimen>',
                   r'<item name="m3_fab_corner_size" type="dimen" format="fraction">\1</item>', s)
    if "/layout" in p:
        s = s.replace('"@id/', '"@+id/')
    s = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], s)
    if s != o:
        open(p, "w", encoding="utf-8").write(s)
EOF

pkgs=androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget
pkgs=$pkgs:androidx.coordinatorlayout:androidx.core:androidx.customview.poolingcontainer:androidx.drawerlayout
pkgs=$pkgs:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.media3.exoplayer
pkgs=$pkgs:androidx.media3.ui:androidx.recyclerview:androidx.savedstate:androidx.startup:androidx.swiperefreshlayout
pkgs=$pkgs:androidx.transition:androidx.viewpager2:com.bumptech.glide:com.google.android.material
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" -A "$T/assets" -F "$T/resources.ap_" -m -J "$T/r-gen" --extra-packages "$pkgs"

rm -f "$T/r-gen/com/renvinor/player/R.java" "$T/r-gen/androidx/recyclerview/R.java"
javac -J-Xmx3g -nowarn -encoding UTF-8 --release 17 -d "$T/classes" $(find "$T/r-gen" -name R.java)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=com.renvinor.player
EOF
