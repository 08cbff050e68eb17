#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars: its classes.jar into target/classes,
# its res/ linked with the app's by aapt, which writes the R classes (compiled here into target/classes, since
# the first commit's own zallavan/andaruq/R.java is kept out of the main compile) and target/resources.ap_,
# and the test_config.properties through which Robolectric finds them.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r $T/aar
args=()
pkgs=()
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done; fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "be.solvifen.time${pkgs[*]:+:${pkgs[*]}}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
find $T/generated-sources/r -name '*.java' > $T/r-sources.txt
javac -nowarn -encoding UTF-8 --release 17 -d $T/classes @$T/r-sources.txt
# libC_lib.so, the stand-in for the app's absent native library (its memory store only), for the tests
J=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $T/native
gcc -shared -fPIC -O2 -I"$J/include" -I"$J/include/linux" -o $T/native/libC_lib.so stubs/native/C_lib.c
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=zallavan.andaruq
EOT
