#!/bin/bash
# Called by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aar,
# merges their classes onto the class path (test-only AARs into the test classes) and runs
# Debian's aapt, which writes R for the app and for every AAR package with resources, and the
# resource package (.ap_) that Robolectric loads.
set -e
target=$1
aar=$target/aar; classes=$target/classes; tclasses=$target/test-classes; gen=$target/generated-sources/r
mkdir -p $aar/x $classes $tclasses $gen
res=''; pkgs=''
for f in $aar/all/*.aar; do
  n=$(basename $f .aar); d=$aar/x/$n
  [ -d $d ] || unzip -qo $f -d $d
  if [ -f $aar/main/$n.aar ]; then out=$classes; else out=$tclasses; fi
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f $j ]; then unzip -qo $j -d $out; fi
  done
  if [ -f $aar/main/$n.aar ] && [ -d $d/res ]; then
    res="$res -S $d/res"
    if [ -d $d/res/values ]; then
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
    fi
  fi
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $gen \
  --extra-packages ${pkgs#:} -F $target/resources.ap_
