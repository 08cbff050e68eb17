package zallavan.aruq2017.base3;

//読み込みの下準備クラスです
public class RasterPrepareRoutine extends RasterPrepareRoutineBase
{




}
