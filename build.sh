#!/bin/sh -e
# Fetches the AndroidX libraries, makes their R with aapt and runs the tests.
mkdir -p target/aar target/r
mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.3 -DoutputDirectory=target
java -jar target/ivy-2.5.3.jar -ivy ivy.xml -retrieve 'target/lib/[artifact]-[revision].[ext]'
S= P=
for a in target/lib/*.aar; do
  d=target/aar/$(basename $a); unzip -qo $a -d $d
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
sed -i -e 's/<id /<item type="id" /' -e '/android:lStar/d' target/aar/*/res/values*/*.xml
for j in target/lib/*.jar target/aar/*/classes.jar; do unzip -qo $j -d target/classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/res.apk --extra-packages ${P#:}
javac -d target/classes $(find target/r -name R.java)
mvn -q test
