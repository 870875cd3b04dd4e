/*
 * Exposes 27 int identifiers as public static fields of an abstract class, read statically without
 * creating an instance. The fields are not final, so they are not compile-time constants: each
 * read fetches the current field value, and any code with access can reassign one at run time.
 */
package app.chart.ids;

public abstract class ChartResourceIds {

    /**
     * Values rise with the field letter but skip some numbers, so a field's value cannot be worked
     * out from its place in the list.
     */
    public static int chartResourceA = 0x7f0e0001;
    public static int chartResourceB = 0x7f0e0002;
    public static int chartResourceC = 0x7f0e0003;
    public static int chartResourceD = 0x7f0e0007;
    public static int chartResourceE = 0x7f0e0008;
    public static int chartResourceF = 0x7f0e0009;
    public static int chartResourceG = 0x7f0e000a;
    public static int chartResourceH = 0x7f0e000b;
    public static int chartResourceI = 0x7f0e0019;
    public static int chartResourceJ = 0x7f0e001a;
    public static int chartResourceK = 0x7f0e001b;
    public static int chartResourceL = 0x7f0e001c;
    public static int chartResourceM = 0x7f0e001e;
    public static int chartResourceN = 0x7f0e001f;
    public static int chartResourceO = 0x7f0e0020;
    public static int chartResourceP = 0x7f0e0021;
    public static int chartResourceQ = 0x7f0e002a;
    public static int chartResourceR = 0x7f0e002f;
    public static int chartResourceS = 0x7f0e0031;
    public static int chartResourceT = 0x7f0e0032;
    public static int chartResourceU = 0x7f0e0034;
    public static int chartResourceV = 0x7f0e0035;
    public static int chartResourceW = 0x7f0e003c;
    public static int chartResourceX = 0x7f0e0041;
    public static int chartResourceY = 0x7f0e0043;
    public static int globalLightShader = 0x7f0e0115;
    public static int warpingGlobalLightShader = 0x7f0e0116;

}
