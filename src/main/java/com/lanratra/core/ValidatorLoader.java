/*
 * Deserializes a SystemInfo either from a zip archive named sn.key in the working directory or
 * from a stream the caller supplies. Both paths read through openStream, which refuses to resolve
 * any class except SystemInfo, HashSet, Date and String, so key data naming any other type fails
 * before it is resolved.
 */
package com.lanratra.core;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.zip.ZipFile;

public class ValidatorLoader {

    // Reads the serialized SystemInfo from the zipped key file; returns null on failure.
    public static SystemInfo load() {
        String filePath = "sn.key";
        try {
            ZipFile zipFile = new ZipFile(filePath);
            InputStream fis = zipFile.getInputStream(zipFile.getEntry(""));
            ObjectInputStream ois = openStream(fis);
            return (SystemInfo) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Also reached when openStream rejects a class, since InvalidClassException is an
        // IOException.
        return null;
    }

    public static SystemInfo load(InputStream is) throws IOException,
            ClassNotFoundException {
        ObjectInputStream ois = openStream(is);
        Object o = ois.readObject();
        // Closing the object stream also closes the caller's stream.
        ois.close();
        return (SystemInfo) o;
    }

    private static ObjectInputStream openStream(InputStream is) throws IOException {
        return new ObjectInputStream(is) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                // Called once for each class descriptor met in the stream, before any instance of
                // that class is created.
                String name = desc.getName();
                if (!name.equals(SystemInfo.class.getName())
                        && !name.equals("java.util.HashSet")
                        && !name.equals("java.util.Date")
                        && !name.equals("java.lang.String")) {
                    throw new InvalidClassException(name, "Unexpected class in key data");
                }
                return super.resolveClass(desc);
            }
        };
    }

}
