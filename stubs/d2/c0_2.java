// Stand-in for d2.c0_2, androidx.compose.ui.graphics.ColorProducer under its minified name: a() gives the colour as its packed long.
package d2;

public interface c0_2 {
    long a();
}
