/*
 * Stand-in for android.graphics.pdf.PdfRenderer, a renderer that Robolectric can't run: a shadow
 * (registered in src/test/resources/robolectric.properties) with only the members the app calls.
 * It reads the page count (the page tree's /Count) and each page's size (its /MediaBox, inherited
 * from the tree) from the PDF file it is given; rendering draws nothing, so a page stays as the
 * caller prepared its bitmap.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");

    @RealObject
    private PdfRenderer realRenderer;
    private final List<int[]> pageSizes = new ArrayList<>();
    private int pageCount;
    private boolean closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // not closed here: the descriptor stays the caller's, who closes it
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteBuffer bytes = ByteBuffer.allocate((int) channel.size());
        while (bytes.hasRemaining() && channel.read(bytes, bytes.position()) > 0) {
        }
        String pdf = new String(bytes.array(), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) {
            throw new IOException("not a PDF file");
        }
        Map<String, String> objects = new HashMap<>();
        for (Matcher m = OBJECT.matcher(pdf); m.find(); ) {
            objects.put(m.group(1), m.group(2));
        }
        String catalog = pdf.contains("/Root") ? objects.get(ref(pdf.substring(pdf.lastIndexOf("/Root")), "/Root")) : null;
        String pageTree = ref(catalog == null ? "" : catalog, "/Pages");
        if (pageTree == null || !objects.containsKey(pageTree)) {
            throw new IOException("no page tree");
        }
        pageCount = Integer.parseInt(value(objects.get(pageTree), "/Count\\s+(\\d+)"));
        collectPages(objects, objects.get(pageTree), null);
    }

    /** Walks the page tree in order; a page without a /MediaBox takes its parent's. */
    private void collectPages(Map<String, String> objects, String node, String inheritedBox) {
        String box = value(node, "/MediaBox\\s*\\[([^\\]]*)\\]");
        box = box != null ? box : inheritedBox;
        String kids = value(node, "/Kids\\s*\\[([^\\]]*)\\]");
        if (kids == null) {
            String[] corners = box.trim().split("\\s+");
            pageSizes.add(new int[]{
                    Math.round(Float.parseFloat(corners[2]) - Float.parseFloat(corners[0])),
                    Math.round(Float.parseFloat(corners[3]) - Float.parseFloat(corners[1]))});
            return;
        }
        for (Matcher m = REF.matcher(kids); m.find(); ) {
            collectPages(objects, objects.get(m.group(1)), box);
        }
    }

    private static String ref(String text, String key) {
        return value(text, Pattern.quote(key) + "\\s+(\\d+)\\s+\\d+\\s+R");
    }

    private static String value(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    @Implementation
    protected int getPageCount() {
        // Answers even after close, where Android's getPageCount throws IllegalStateException.
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
        if (index < 0 || index >= pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // Nothing tracks an open page here, unlike Android, which allows one open page at a time
        // and throws IllegalStateException until it is closed.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        // Only sets a flag, unlike Android's PdfRenderer, whose close throws IllegalStateException
        // when it is already closed or a page is still open, and closes the descriptor it was
        // given.
        closed = true;
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            size = ((ShadowPdfRenderer) Shadow.extract(renderer)).pageSizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        /**
         * Ignores all its arguments, where Android's render rejects a bitmap that is not ARGB_8888
         * and an unknown render mode with IllegalArgumentException.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
