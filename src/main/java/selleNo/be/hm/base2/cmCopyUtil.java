/*
 * Deep-copies a serializable object graph by writing it into an in-memory byte array with Java
 * serialization and reading it back. deepCopyE passes failures to the caller. deepCopy prints the
 * stack trace and returns null, so its null result can mean either null input or a failed copy.
 */
package selleNo.be.hm.base2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class cmCopyUtil {
    public static Object deepCopyE(Serializable obj)
    throws IOException, ClassNotFoundException {
        if(obj == null) return null;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(obj);

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        // Every object reachable from obj must be serializable, or writeObject throws; transient
        // fields come back with default values.
        Object copyObj = objectInputStream.readObject();

        return copyObj;
    }

    public static Object deepCopy(Serializable obj) {
    	try {
            return deepCopyE(obj);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    	return null;
    }
}
