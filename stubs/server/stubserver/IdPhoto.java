// Stand-in for the ID-photo market API (idphotox.market.alicloudapi.com, header
// "Authorization: APPCODE <code>"), called by IdentifyActivity (make) and SelectColorActivity.lastDeal
// (arrange). It does the image work itself, with javax.imageio and BufferedImage (headless):
//   POST /idphoto/make     form: photo (Base64 of a JPEG/PNG), width, height (px), color
//                          (blue | red | white | gray_gradual). Crops the photo to the size's aspect
//                          (centred), scales it to width x height, replaces the background (the area
//                          joined to the border whose colour is close to the border's own colour) by
//                          the colour and keeps the JPEG under a new photo_key.
//                          -> {"status":200,"msg":"OK","data":{"photo_key":"..","result":"<url of the JPEG>"}}
//   POST /idphoto/arrange  form: photo_key. Lays copies of that photo out on a 6-inch print sheet
//                          (1800x1200 px, 300 DPI) with cut lines.
//                          -> {"status":200,"msg":"OK","data":{"result":"<url of the sheet JPEG>"}}
// Refusals answer {"status":4xx,"msg":"..","data":null} with that HTTP status; a missing APPCODE gets 401.
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

final class IdPhoto {
    /** Made photos (JPEG) by photo_key. */
    static final Map<String, byte[]> MADE = new ConcurrentHashMap<>();

    private static final int SHEET_W = 1800, SHEET_H = 1200, SHEET_GAP = 30;
    /** Largest colour distance (RGB, Euclidean) from the border colour that still counts as background. */
    private static final int TOLERANCE = 40;

    static void register() {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        StubServer.route("/idphoto/make", IdPhoto::make);
        StubServer.route("/idphoto/arrange", IdPhoto::arrange);
    }

    private static StubServer.Res make(StubServer.Req req) throws IOException {
        if (!authorized(req)) return answer(401, "Unauthorized: APPCODE missing", "null");
        String color = req.get("color");
        Color bk = background(color);
        if (bk == null && !"gray_gradual".equals(color)) return answer(400, "unknown color " + color, "null");
        int width = number(req.get("width")), height = number(req.get("height"));
        if (width <= 0 || height <= 0 || width > 4000 || height > 4000) return answer(400, "bad size", "null");
        BufferedImage photo = null;
        try {
            String data = req.get("photo");
            if (data != null) photo = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data)));
        } catch (IllegalArgumentException | IOException e) {
            photo = null;
        }
        if (photo == null) return answer(400, "photo cannot be read", "null");

        BufferedImage out = scale(crop(photo, width, height), width, height);
        replaceBackground(out, bk);
        byte[] jpeg = jpeg(out);
        String key = UUID.randomUUID().toString().replace("-", "");
        MADE.put(key, jpeg);
        String url = StubServer.store("idphoto_" + key + ".jpg", jpeg);
        return answer(200, "OK", "{\"photo_key\":" + StubServer.quote(key) + ",\"result\":" + StubServer.quote(url) + "}");
    }

    private static StubServer.Res arrange(StubServer.Req req) throws IOException {
        if (!authorized(req)) return answer(401, "Unauthorized: APPCODE missing", "null");
        String key = req.get("photo_key");
        byte[] made = key == null ? null : MADE.get(key);
        if (made == null) return answer(404, "unknown photo_key", "null");
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(made));
        int w = photo.getWidth(), h = photo.getHeight();
        // A photo larger than the sheet goes on it once, scaled down.
        double fit = Math.min(1.0, Math.min((SHEET_W - 2.0 * SHEET_GAP) / w, (SHEET_H - 2.0 * SHEET_GAP) / h));
        if (fit < 1.0) {
            w = Math.max(1, (int) (w * fit));
            h = Math.max(1, (int) (h * fit));
            photo = scale(photo, w, h);
        }
        int cols = Math.max(1, (SHEET_W - SHEET_GAP) / (w + SHEET_GAP));
        int rows = Math.max(1, (SHEET_H - SHEET_GAP) / (h + SHEET_GAP));
        int left = (SHEET_W - cols * w - (cols - 1) * SHEET_GAP) / 2;
        int top = (SHEET_H - rows * h - (rows - 1) * SHEET_GAP) / 2;
        BufferedImage sheet = new BufferedImage(SHEET_W, SHEET_H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sheet.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, SHEET_W, SHEET_H);
        g.setColor(new Color(200, 200, 200));
        g.setStroke(new BasicStroke(1));
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int x = left + c * (w + SHEET_GAP), y = top + r * (h + SHEET_GAP);
                g.drawImage(photo, x, y, null);
                g.drawRect(x - 1, y - 1, w + 1, h + 1); // cut line
            }
        }
        g.dispose();
        String url = StubServer.store("idphoto_sheet_" + UUID.randomUUID().toString().replace("-", "") + ".jpg", jpeg(sheet));
        return answer(200, "OK", "{\"result\":" + StubServer.quote(url) + ",\"count\":" + (rows * cols) + "}");
    }

    private static boolean authorized(StubServer.Req req) {
        String auth = req.headers.get("authorization");
        return auth != null && auth.startsWith("APPCODE ") && auth.length() > "APPCODE ".length();
    }

    private static StubServer.Res answer(int status, String msg, String dataJson) {
        String json = "{\"status\":" + status + ",\"msg\":" + StubServer.quote(msg) + ",\"data\":" + dataJson + "}";
        return new StubServer.Res(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static int number(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The plain background colours; null for gray_gradual (a gradient) and unknown names. */
    private static Color background(String color) {
        if (color == null) return null;
        switch (color) {
            case "blue": return new Color(67, 142, 219);
            case "red": return new Color(255, 0, 0);
            case "white": return Color.WHITE;
            default: return null;
        }
    }

    /** The largest part of the photo with the aspect of width x height, centred. */
    private static BufferedImage crop(BufferedImage src, int width, int height) {
        int sw = src.getWidth(), sh = src.getHeight();
        int cw = sw, ch = (int) Math.round((double) sw * height / width);
        if (ch > sh) {
            ch = sh;
            cw = Math.max(1, (int) Math.round((double) sh * width / height));
        }
        ch = Math.max(1, ch);
        return src.getSubimage((sw - cw) / 2, (sh - ch) / 2, cw, ch);
    }

    /** Scales to exactly width x height (RGB), halving first while the image is more than twice as large. */
    private static BufferedImage scale(BufferedImage src, int width, int height) {
        BufferedImage cur = src;
        while (cur.getWidth() / 2 >= width && cur.getHeight() / 2 >= height) {
            cur = draw(cur, cur.getWidth() / 2, cur.getHeight() / 2);
        }
        return draw(cur, width, height);
    }

    private static BufferedImage draw(BufferedImage src, int width, int height) {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.drawImage(src, 0, 0, width, height, null);
        g.dispose();
        return out;
    }

    /**
     * The background is the area joined to the top, left and right borders whose pixels are within
     * TOLERANCE of the border colour (the median of those borders). It gets bk, or the grey gradient
     * when bk is null; pixels next to it are blended half way, to soften the edge.
     */
    private static void replaceBackground(BufferedImage img, Color bk) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        int ref = borderColour(px, w, h);
        boolean[] back = new boolean[w * h];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int x = 0; x < w; x++) seed(px, back, queue, x, ref);                       // top row
        for (int y = 0; y < h; y++) {                                                      // side columns
            seed(px, back, queue, y * w, ref);
            seed(px, back, queue, y * w + w - 1, ref);
        }
        while (!queue.isEmpty()) {
            int i = queue.poll();
            int x = i % w, y = i / w;
            if (x > 0) seed(px, back, queue, i - 1, ref);
            if (x < w - 1) seed(px, back, queue, i + 1, ref);
            if (y > 0) seed(px, back, queue, i - w, ref);
            if (y < h - 1) seed(px, back, queue, i + w, ref);
        }
        int[] out = px.clone();
        for (int y = 0; y < h; y++) {
            int fill = fill(bk, y, h);
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                if (back[i]) {
                    out[i] = fill;
                } else if ((x > 0 && back[i - 1]) || (x < w - 1 && back[i + 1])
                        || (y > 0 && back[i - w]) || (y < h - 1 && back[i + w])) {
                    out[i] = blend(px[i], fill);
                }
            }
        }
        img.setRGB(0, 0, w, h, out, 0, w);
    }

    private static void seed(int[] px, boolean[] back, ArrayDeque<Integer> queue, int i, int ref) {
        if (!back[i] && distance(px[i], ref) <= TOLERANCE) {
            back[i] = true;
            queue.add(i);
        }
    }

    /** Per-channel median of the top row and the upper half of the side columns. */
    private static int borderColour(int[] px, int w, int h) {
        int n = w + 2 * Math.max(1, h / 2);
        int[] r = new int[n], g = new int[n], b = new int[n];
        int k = 0;
        for (int x = 0; x < w; x++) k = put(px[x], r, g, b, k);
        for (int y = 0; y < Math.max(1, h / 2); y++) {
            k = put(px[y * w], r, g, b, k);
            k = put(px[y * w + w - 1], r, g, b, k);
        }
        Arrays.sort(r, 0, k);
        Arrays.sort(g, 0, k);
        Arrays.sort(b, 0, k);
        return (r[k / 2] << 16) | (g[k / 2] << 8) | b[k / 2];
    }

    private static int put(int rgb, int[] r, int[] g, int[] b, int k) {
        r[k] = (rgb >> 16) & 0xff;
        g[k] = (rgb >> 8) & 0xff;
        b[k] = rgb & 0xff;
        return k + 1;
    }

    private static int distance(int a, int b) {
        int dr = ((a >> 16) & 0xff) - ((b >> 16) & 0xff);
        int dg = ((a >> 8) & 0xff) - ((b >> 8) & 0xff);
        int db = (a & 0xff) - (b & 0xff);
        return (int) Math.sqrt(dr * dr + dg * dg + db * db);
    }

    /** The fill of row y: bk, or for gray_gradual a grey from dark at the top to light at the bottom. */
    private static int fill(Color bk, int y, int h) {
        if (bk != null) return bk.getRGB() & 0xffffff;
        int v = 120 + (int) (110.0 * y / Math.max(1, h - 1));
        return (v << 16) | (v << 8) | v;
    }

    private static int blend(int a, int b) {
        int r = (((a >> 16) & 0xff) + ((b >> 16) & 0xff)) / 2;
        int g = (((a >> 8) & 0xff) + ((b >> 8) & 0xff)) / 2;
        int bl = ((a & 0xff) + (b & 0xff)) / 2;
        return (r << 16) | (g << 8) | bl;
    }

    private static byte[] jpeg(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
