/*
 * Declares static methods whose bodies are in a native library that is loaded once, when the class
 * is initialized. Strings, primitives and arrays pass through JNI; arrays are references, so the
 * native side can write into buffers the caller supplies. Three methods take the same twelve
 * trailing arguments, from _point0longitude through cdv4.
 */
package selleNo.cplanning;

public class cplanningRapper
{
	static{
		// Runs before any native method can be called. The name is mapped per platform
		// (libcppplaning.so, cppplaning.dll) and searched on java.library.path; if it is not
		// found, UnsatisfiedLinkError leaves the class unusable.
		System.loadLibrary("cppplaning");
	}

	/**
	 * JNI binds each native method by its package, class and method name, so renaming any of them
	 * breaks the link at call time.
	 */
	native public static int addVals(final int argment1, final int argment2);


	native public static void test();


	native public static String StringFormatDBFKeyMake(final int ShorokunanriNum,final int percent);


	native public static int  GetBackLayerLinetData(final String Type,
                                                     float[] RetBackLayer);


	native public static int GetBackLayerPointData(final String fileName,
                                                    float[] pointData);

	native public static void GetBackLayerLinetDataAndtCalZahyoKtoC(final String fileName,
																							   float[] datas, final long _point0longitude, final long _point0latitude,
																							   final long _point1longitude, final long _point1latitude, final int retRieve_put_x, final int retRieve_put_y, final double sinV, final double
																									   cosV, final double cdv1, final double cdv2, final double cdv3, final double cdv4);

	native public static void GetBackLayerPointDataAndtCalZahyoKtoC(final String fileName,
																								   float[] pointData, final long _point0longitude, final long _point0latitude,
																								   final long _point1longitude, final long _point1latitude, final int retRieve_put_x, final int retRieve_put_y, final double sinV, final double
																										   cosV, final double cdv1, final double cdv2, final double cdv3, final double cdv4);

	native public static int GetCalZahyoKtoC(final double tmpx, final double tmpy,
																				 final long _point0longitude, final long _point0latitude,
																				 final long _point1longitude, final long _point1latitude, final int retRieve_put_x, final int retRieve_put_y, final double sinV, final double
																						 cosV, final double cdv1, final double cdv2, final double cdv3, final double cdv4, final double retBuff[]);


	native public static long GetZahyoFromIdokeido(final double ido,final double keido);


	/**
	 * Takes no arguments, so its result can only come from state held inside the native library.
	 */
	native public static double GetZahyoFromIdokeidoGetVal1();


	native public static double GetZahyoFromIdokeidoGetVal2();


    native public static void GetXYFromIdokeido(final double tmpx,final double tmpy,final double outBuffer[]);



    native public static void GetXYFromIdokeidoMulti(final double[] tmpxx,final double tmpyy[]);

}
