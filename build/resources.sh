#!/usr/bin/env bash
# Build step run by Maven at generate-sources: explodes the support library AARs, puts their
# classes on the class paths, makes R and the resource table with aapt, and tells Robolectric
# where they are.
set -euo pipefail
framework_res="$1"
top=$(pwd)
target="$top/target"

explode() { # $1: folder of .aar files, $2: classes folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
    done
  done
}
explode "$target/aars" "$target/classes"
explode "$target/aars-test" "$target/test-classes"

res_args=(-S "$top/src/main/res")
for res in "$target"/aars/*/res; do
  if [ -d "$res" ]; then res_args+=(-S "$res"); fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework_res" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.constraint:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.mediacompat \
  -J "$target/generated-sources/r" -F "$target/app-resources.apk"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/app-resources.apk
android_custom_package=dev.edu.mohammed.medical
PROPS
