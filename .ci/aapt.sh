#!/bin/sh
# Unpacks the AARs, puts their classes on the class path and links every resource with aapt.
set -e
T=target; cd $T/aar
S=""; P=""
for f in *.aar; do
  d=${f%.aar}; unzip -qo $f -d $d; [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d ../classes
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    sed -i "s#<id name=\\(\"[^\"]*\"\\)\\( */>\\)#<item type=\"id\" name=\\1\\2#g" $d/res/values/*.xml 2>/dev/null || true
    S="$S -S $T/aar/$d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    [ -f ../../src/main/java/$(echo $p | tr . /)/R.java ] || P="$P:$p"
  fi
done
cd ../..
# the project's own R packages
P="$P:com.fensatec.common:com.fensatec.liboversea:com.fensatec.purchase:com.fensatec.bridge:com.fensatec.libfloatwindow"
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages ${P#:} -F $T/app.ap_
