#!/bin/bash
# Called by Maven (generate-sources): unpacks the AARs, puts their classes in target/classes, links the app's res
# with theirs through aapt into R sources and target/app.apk, and tells Robolectric where those are.
set -e
t=target
rm -rf $t/aar-x $t/r
mkdir -p $t/r $t/classes $t/test-classes/com/android/tools
S=() P=()
for a in $t/aar/*.aar; do
	d=$t/aar-x/$(basename $a .aar)
	mkdir -p $d && unzip -qo $a -d $d
	[ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
	if [ -d $d/res ]; then
		[ -f $d/res/values/values.xml ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' $d/res/values/values.xml
		S+=(-S $d/res)
		P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
	--extra-packages $(IFS=:; echo "${P[*]}") -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/app.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.apk" \
	> $t/test-classes/com/android/tools/test_config.properties
