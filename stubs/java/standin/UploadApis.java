// Part of the stand-in for the app's backend server, which can't be had:
// image uploads, kept in memory and served back at the URL the reply gives.
package standin;

import java.util.Map;

import static standin.BackendServer.fail;
import static standin.BackendServer.ok;

public class UploadApis {
    public static void register(BackendServer s) {
        s.apis.put("phoneService_imageUpload", r -> {
            s.store.user(r.param("token"));
            if (r.files.isEmpty()) return fail("没有图片");
            String name = "img" + (s.store.uploads.size() + 1) + ".jpg";
            s.store.uploads.put(name, r.files.values().iterator().next());
            Map<String, Object> m = ok("上传成功");
            m.put("imgUrl", s.baseUrl() + "uploads/" + name);
            return m;
        });
    }
}
