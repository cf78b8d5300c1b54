/**
 * Replacement for the app's own server (the host of com.raltelin.CommonHost), which the app can't reach here: a
 * small HTTP server on the loopback interface, JDK HttpServer + Gson, with its own data files under
 * src/main/resources/stubs/server/. Written from the app's callers (com.jy.common.net.ApiService and CommonApi,
 * com.jy.http.OkGo, com.jy.sm.SmManager, com.baidu.pushcore.EncryptedGsonConverterFactory and the screens that read
 * the answers).
 * <p>
 * Start: {@code StubServer.start(0)} in a test (then point the app's host setting at {@code url()}), or
 * {@code java stubs.server.StubServer [port]} (default 8930), which prints the URL.
 * <p>
 * Protocol:
 * <ul>
 * <li>Every request must carry a right "sign" header (see {@link stubs.server.Sign}); a wrong one is answered with
 * code 403 "sign error" and the request is not acted on. Open paths check no sign: the ad event reports (the app
 * sends them through lzy OkGo unsigned), the UC ad server (/nativead) and the web pages (/jsad/, /pages/).</li>
 * <li>"Authorization: Bearer &lt;token&gt;" names the account (ServerState users); paths that act on an account answer
 * 401 without a known token.</li>
 * <li>POST bodies are JSON objects (Retrofit forms rewritten by ApiService); the SmManager paths take only
 * AmJy-wrapped bodies {"si": iv, "pm": AmJy.result(json, iv)} whose json repeats "si" and carries "timestamp".</li>
 * <li>Answers: HTTP 200 with {code, message, data}, code 200 on success (HTTP 404 for an unknown path). On the paths
 * in config "encrypt_data_paths" a data object is sent as {"pm": Base64(AmJy.result(json, iv)), "iv": iv}. Raw
 * answers go out without the envelope: the web pages (data files under pages/), the UC ad server's
 * {"slot_ad": [...]} and the own-video detail {code, message, adInfoEntity} (RespResultEntity).</li>
 * </ul>
 * Codes: 200 ok, 201 no own ad for the ad id, 253 real-name holder under 18, 231/232 getCacheValue (stop / skip the ad id), 400 bad request,
 * 401 unknown token, 403 wrong sign, 404 unknown path.
 * <p>
 * Every request is recorded ({@code StubServer.received(path)}, {@code awaitReceived}); reports also bump counters
 * in {@link stubs.server.ServerState} ("point:&lt;ad_action&gt;", "events_v3:&lt;ad_action&gt;", "events_v5:&lt;ad_action&gt;",
 * "uc:&lt;type&gt;:&lt;ad&gt;", "page:&lt;path&gt;",
 * "firstAdRequest:&lt;ad_type&gt;", "tdVideo", "cacheValue:&lt;v_id&gt;", "firstStart:&lt;device&gt;",
 * "reportOnce:&lt;tt&gt;:&lt;uid or device&gt;", "realMember:underage").
 */
package stubs.server;
