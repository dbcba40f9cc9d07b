// Stand-in for the cartoon service called by utils/RequestCartoonUtils (an OAuth2 client-credentials
// token endpoint and a "selfie anime" image endpoint):
//   POST /oauth/2.0/token?grant_type=client_credentials&client_id=..&client_secret=..
//        -> {"access_token":..,"expires_in":2592000} (wrong client, or its key revoked (keyRevoked):
//           HTTP 401 {"error":"invalid_client",..})
//   POST /rest/2.0/image-process/v1/selfie_anime?access_token=..  form image=<Base64 of a PNG/JPEG>
//        -> {"image":"<Base64 PNG>","log_id":..}, the photo as a cartoon of the same size
//           (posterised colours with dark edges); a wrong token or a bad image:
//           {"error_code":..,"error_msg":..}
package stubserver;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Cartoon {
    /** The client credentials RequestCartoonUtils sends. */
    static final String CLIENT_ID = "YOUR_CARTOON_API_KEY";
    static final String CLIENT_SECRET = "YOUR_CARTOON_SECRET_KEY";
    /** The app's key revoked in the service's console: its token requests are refused. */
    public static volatile boolean keyRevoked;
    /** Tokens issued so far; only these are accepted. */
    static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    /** Colour levels per channel, and the Sobel magnitude from which a pixel counts as an edge. */
    static final int LEVELS = 4;
    static final int EDGE_THRESHOLD = 120;
    private static final AtomicLong LOG_ID = new AtomicLong(System.currentTimeMillis());

    static void register() {
        StubServer.route("/oauth/2.0/token", Cartoon::token);
        StubServer.route("/rest/2.0/image-process/v1/selfie_anime", Cartoon::anime);
    }

    static StubServer.Res token(StubServer.Req req) {
        if (!"client_credentials".equals(req.get("grant_type"))) {
            return error(400, "unsupported_grant_type", "The authorization grant type is not supported");
        }
        if (keyRevoked || !CLIENT_ID.equals(req.get("client_id")) || !CLIENT_SECRET.equals(req.get("client_secret"))) {
            return error(401, "invalid_client", "unknown client id or secret");
        }
        String token = "24." + UUID.randomUUID().toString().replace("-", "") + ".2592000";
        TOKENS.add(token);
        return StubServer.Res.json("{\"access_token\":" + StubServer.quote(token) + ",\"expires_in\":2592000}");
    }

    static StubServer.Res anime(StubServer.Req req) throws IOException {
        String token = req.get("access_token");
        if (token == null || !TOKENS.contains(token)) {
            return apiError(110, "Access token invalid or no longer valid");
        }
        String image = req.get("image");
        if (image == null || image.isEmpty()) {
            return apiError(216101, "not enough param");
        }
        BufferedImage in;
        try {
            in = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image)));
        } catch (IllegalArgumentException | IOException e) {
            in = null;
        }
        if (in == null) {
            return apiError(216201, "image format error");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(cartoon(in), "png", out);
        String b64 = Base64.getEncoder().encodeToString(out.toByteArray());
        return StubServer.Res.json("{\"log_id\":" + LOG_ID.incrementAndGet() + ",\"image\":\"" + b64 + "\"}");
    }

    /** Posterises each colour channel to LEVELS levels and draws dark lines where the
     *  (3x3-smoothed) brightness has a strong Sobel gradient. Same size as the input. */
    static BufferedImage cartoon(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] rgb = src.getRGB(0, 0, w, h, null, 0, w);
        int[] lum = new int[w * h];
        for (int i = 0; i < rgb.length; i++) {
            int p = rgb[i];
            lum[i] = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
        }
        int[] smooth = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        sum += lum[at(x + dx, y + dy, w, h)];
                    }
                }
                smooth[y * w + x] = sum / 9;
            }
        }
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int gx = -smooth[at(x - 1, y - 1, w, h)] - 2 * smooth[at(x - 1, y, w, h)] - smooth[at(x - 1, y + 1, w, h)]
                        + smooth[at(x + 1, y - 1, w, h)] + 2 * smooth[at(x + 1, y, w, h)] + smooth[at(x + 1, y + 1, w, h)];
                int gy = -smooth[at(x - 1, y - 1, w, h)] - 2 * smooth[at(x, y - 1, w, h)] - smooth[at(x + 1, y - 1, w, h)]
                        + smooth[at(x - 1, y + 1, w, h)] + 2 * smooth[at(x, y + 1, w, h)] + smooth[at(x + 1, y + 1, w, h)];
                int i = y * w + x;
                if (Math.sqrt((double) gx * gx + (double) gy * gy) > EDGE_THRESHOLD) {
                    out[i] = 0x202020;
                } else {
                    int p = rgb[i];
                    out[i] = (level((p >> 16) & 0xff) << 16) | (level((p >> 8) & 0xff) << 8) | level(p & 0xff);
                }
            }
        }
        dst.setRGB(0, 0, w, h, out, 0, w);
        return dst;
    }

    private static int at(int x, int y, int w, int h) {
        return Math.min(h - 1, Math.max(0, y)) * w + Math.min(w - 1, Math.max(0, x));
    }

    private static int level(int v) {
        int step = Math.min(LEVELS - 1, v * LEVELS / 256);
        return step * 255 / (LEVELS - 1);
    }

    private static StubServer.Res apiError(int code, String msg) {
        return StubServer.Res.json("{\"error_code\":" + code + ",\"error_msg\":" + StubServer.quote(msg) + "}");
    }

    private static StubServer.Res error(int status, String error, String description) {
        return new StubServer.Res(status, "application/json; charset=utf-8",
                ("{\"error\":" + StubServer.quote(error) + ",\"error_description\":" + StubServer.quote(description) + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }
}
