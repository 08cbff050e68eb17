/*
 * Builds an Integer-to-String map from two parallel arrays, pairing elements by index.
 */
package selleNo.ChildDialog;

import java.util.HashMap;

public class HasMapInt_String extends HashMap<Integer,String>
{
    public HasMapInt_String(Integer[] ppIntArray,String[] ppStringArray)
    {
        int iCount;
        // The loop runs over the int array's length, so a shorter string array throws, and a
        // repeated key keeps its later string.
        iCount= ppIntArray.length;
        for(int iNum1 =0;iNum1<iCount;iNum1++)
        {
            put(ppIntArray[iNum1],ppStringArray[iNum1] );
        }
    }
}
