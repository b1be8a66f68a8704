/*
 * Plain JUnit test that reads R$id.java under basedir, or under the working directory without that
 * property. For every public static final int it finds with a hex value, it checks that R.id has a
 * field of that name with the same value. The match count must be 574, so the test also fails when
 * declarations stop matching the pattern.
 */
package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** The generated R.id keeps every name and value of the app's id table, R$id.java. */
public class ResourceIdsTest {

    @Test
    public void generatedIdsKeepTheTableValues() throws Exception {
        String table = new String(Files.readAllBytes(Paths.get(System.getProperty("basedir", "."),
                "src/main/java/com/lorlefen/controller/R$id.java")), "UTF-8");
        // Only lower-case hex literals match, so other literals go uncounted and fail the count
        // check.
        Matcher m = Pattern.compile("public static final int (\\w+) = (0x[0-9a-f]+);").matcher(table);
        int count = 0;
        while (m.find()) {
            Field field = R.id.class.getField(m.group(1));
            // Integer.decode reads the 0x prefix; the field name is the failure message.
            assertEquals(m.group(1), Integer.decode(m.group(2)).intValue(), field.getInt(null));
            count++;
        }
        assertEquals(574, count);
    }
}
