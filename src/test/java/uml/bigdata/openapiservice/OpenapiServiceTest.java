/*
 * Runs the Spring Boot application against live HBase and SQL stores and checks its JSON endpoints
 * through MockMvc. Each test seeds its own rows through put, job and terminal, then posts with ask
 * and compares the answer. Terminal lookups go to an in-process HTTP server started before the
 * context. Seeded rows are never removed, so every id is built from DID plus a per-test suffix.
 */
package uml.bigdata.openapiservice;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.jayway.jsonpath.JsonPath;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.ColumnFamilyDescriptorBuilder;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.client.TableDescriptorBuilder;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

// Needs scripts/services.sh; terminal info is answered here.
@SpringBootTest
@AutoConfigureMockMvc
class OpenapiServiceTest {
    /**
     * Changes with every run, so rows left by earlier runs never match; the X job uses bare DID to
     * check the did filter.
     */
    static final String DID = "t" + System.currentTimeMillis();
    static final String WKT = "POLYGON((1 1,2 2,3 1,1 1))";
    static final Map<String, String> terminals = new HashMap<>();
    /**
     * Opened lazily by put from the default HBase configuration and shared by all tests.
     */
    static Connection hbase;

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    /**
     * Spring calls this before it builds the context, so the server must already be running here
     * for getterminalinfourl to point at it.
     */
    @DynamicPropertySource
    static void terminalInfo(DynamicPropertyRegistry registry) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The whole TerminalNos value is used as one map key, so a comma-joined list of
            // several ids would get an empty array.
            String did = JSONUtil.parseObj(IoUtil.readUtf8(exchange.getRequestBody())).getStr("TerminalNos");
            byte[] body = StrUtil.utf8Bytes("[" + terminals.getOrDefault(did, "") + "]");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        registry.add("getterminalinfourl", () -> "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    void deviceInfoMapsUnitTypeAndStatus() throws Exception {
        terminal("p", "个人", DateUtil.now());
        terminal("c", "五常市丰收农机专业合作社", "2026-12-09 17:40:00");
        terminal("s", "张三", "");
        // Expected: the unknown id is dropped and request order kept; unitNum comes from
        // ManagerIDCardNumber when unitType is 1; status is 1 only for the current GPSTime; lat is
        // rounded to eight decimals.
        ask("/device/info", "{'dids':['" + DID + "p','" + DID + "c','nosuch','" + DID + "s']}")
                .andExpect(jsonPath("$.data[*].did", contains(DID + "p", DID + "c", DID + "s")))
                .andExpect(content().json("{data:[{unitType:1,unitNum:'id-p',status:1,lat:'45.12345679'},"
                        + "{unitType:0,unitNum:'unit-c',status:0},{unitType:1,unitNum:'id-s',status:0}]}"));
    }

    @Test
    void gpsInfoAnswersTheDaysFixedPoints() throws Exception {
        // farm_can row keys are the did, an underscore and yyyyMMddHHmmss, while the request sends
        // the did without the underscore.
        String did = DID + "g_";
        // The last second of the previous day, which must not be answered.
        put("farm_can", did + "20261209235959", "3014", "20261209235959", "2601", "0");
        // Only this row and the one at 235959 carry 2602 and 2603 and come back; the rows with
        // just 2601, one of them set to 1, are left out.
        put("farm_can", did + "20261210000000", "3014", "20261210000000", "2601", "0", "2602", "126.5", "2603", "45.5",
                "2204", "3.5", "4193", "20", "4031", "1");
        put("farm_can", did + "20261210120000", "3014", "20261210120000", "2601", "1");
        put("farm_can", did + "20261210120500", "2601", "0");
        put("farm_can", did + "20261210235959", "3014", "20261210235959", "2601", "0", "2602", "126.6", "2603", "45.6");
        // The last row lacks 2204, 4193 and 4031 and is expected with speed and depth 0.0 and
        // workType 2.
        ask("/gps/info", day(DID + "g"))
                .andExpect(jsonPath("$.data[*].gpsTime", contains("20261210000000", "20261210235959")))
                .andExpect(content().json("{data:[{lgd:126.5,speed:3.5,depth:20.0,workType:1},{lgd:126.6,speed:0.0,depth:0.0,workType:2}]}"))
                .andExpect(jsonPath("$.data[0].time").value(DateUtil.parse("20261210000000", "yyyyMMddHHmmss").getTime()));
        // A space fails the did pattern, so validation answers 400.
        ask("/gps/info", day("g 1")).andExpect(status().isBadRequest());
    }

    @Test
    void listByUpdateTimeKeepsTheRangeAndTellsSplitPiecesApart() throws Exception {
        String did = DID + "l";
        // W is a whole job updated at startTime, S is a split piece of W updated at endTime, O is
        // updated one second too late, and X belongs to another device inside the range.
        job("W" + did, did, null, "2026-12-10", "2026-12-10 00:00:00");
        job("S" + did, did, "W" + did, "2026-12-10", "2026-12-10 23:59:59");
        job("O" + did, did, null, "2026-12-10", "2026-12-11 00:00:00");
        job("X" + did, DID, null, "2026-12-10", "2026-12-10 12:00:00");
        String range = "{'did':'" + did + "','startTime':'2026-12-10 00:00:00','endTime':'2026-12-10 23:59:59'}";
        String whole = "{data:[{jobId:'W" + did + "',jobBlock:", split = "{data:[{parentRowkey:'W" + did + "',jobBlock:";
        // content().json ignores extra fields but not array length, so each answer must hold
        // exactly one row: W in the whole-job lists and S in the split lists, with jobBlock only
        // in the Wkt variants.
        ask("/job/listJobByUpdateTime", range).andExpect(content().json(whole + "null}]}"));
        ask("/job/listWktByUpdateTime", range).andExpect(content().json(whole + "'" + WKT + "'}]}"));
        ask("/job/listSplitJobByUpdateTime", range).andExpect(content().json(split + "null}]}"));
        ask("/job/listSplitWktByUpdateTime", range).andExpect(content().json(split + "'" + WKT + "'}]}"));
        // Without startTime the @NotNull check fails and the request gets 400.
        ask("/job/listJobByUpdateTime", range.replace("startTime", "from")).andExpect(status().isBadRequest());
    }

    @Test
    void infoCountsEachJobsFixedPointsAndWktAnswersTheDaysJobs() throws Exception {
        String did = DID + "i";
        job("J" + did, did, null, "2026-12-10", "2026-12-10 10:00:00");
        job("P" + did, did, null, "2026-12-09", "2026-12-09 10:00:00");
        // The job runs from 08:00 to 09:00, and only 080000 and 090000 are counted, so both ends
        // are inclusive. 083000 drops out for its 2601 of 1, 084000 for its empty 2603, and 090001
        // for lying past the end, which gives countPoint 2.
        for (String time : List.of("080000", "083000", "084000", "090000", "090001")) {
            put("farm_can", did + "_20261210" + time, "2601", time.equals("083000") ? "1" : "0", "2602", "126.5",
                    "2603", time.equals("084000") ? "" : "45.5");
        }
        ask("/job/info", day(did)).andExpect(content().json("{data:[{jobId:'J" + did
                + "',countPoint:2,jobStartTime:'2026-12-10 08:00:00',jobBlock:'" + WKT + "'}]}"));
        ask("/job/wkt", day(did)).andExpect(content().json("{data:[{did:'" + did + "',jobId:'J" + did + "',wkt:'" + WKT + "'}]}"));
    }

    @Test
    void imgStoresTheDaysLastFiveImagesWithTheirPosition() throws Exception {
        String did = DID + "m";
        put("farm_can", did + "_20261210080000", "2602", "126.5", "2603", "45.5");
        // One image from the previous day and six from the day; the five latest of the day come
        // back newest first, so 060000 is dropped.
        for (String time : List.of("20261209230000", "20261210060000", "20261210070000", "20261210083000",
                "20261210090000", "20261210100000", "20261210110000")) {
            // Image row keys begin with the reversed did, and the content is a data URI whose
            // payload decodes to jpg plus the time.
            put("image", StrUtil.reverse(did) + "_" + time, "content", "data:image/jpg;base64," + Base64.encode("jpg" + time));
        }
        // The four images from 08:30 on take the 08:00 position, while the one at 07:00, before
        // any position, gets lon 0.0.
        String body = ask("/job/img", day(did))
                .andExpect(jsonPath("$.data[*].time", contains("20261210110000", "20261210100000", "20261210090000",
                        "20261210083000", "20261210070000")))
                .andExpect(jsonPath("$.data[*].lon", contains(126.5, 126.5, 126.5, 126.5, 0.0)))
                .andReturn().getResponse().getContentAsString();
        // Fetching the second image's link must return exactly the uploaded text, which checks the
        // upload and the signed link together.
        String url = JsonPath.read(body, "$.data[1].imgUrl");
        assertEquals("jpg20261210100000", IoUtil.readUtf8(URI.create(url).toURL().openStream()));
        // The dashed day fails the eight-digit pattern, so the answer is 400.
        ask("/job/img", "{'did':'m','day':'2026-12-10'}").andExpect(status().isBadRequest());
    }

    /**
     * Single quotes become double quotes so that inline JSON stays readable, which means no value
     * may contain an apostrophe.
     */
    ResultActions ask(String path, String json) throws Exception {
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json.replace('\'', '"')));
    }

    static String day(String did) {
        return "{'did':'" + did + "','day':'20261210'}";
    }

    static void terminal(String suffix, String cooperative, String gpsTime) {
        terminals.put(DID + suffix, JSONUtil.createObj().set("TerminalNo", DID + suffix).set("Cooperative", cooperative)
                .set("ManagerIDCardNumber", "id-" + suffix).set("unitNum", "unit-" + suffix).set("lat", "45.123456789")
                .set("GPSTime", gpsTime).toString());
    }

    /**
     * Every job gets a start at 08:00:00, an end at 09:00:00 on workDay, and the WKT area; a null
     * parent marks a whole job.
     */
    void job(String jobId, String did, String parent, String workDay, String updateTime) {
        jdbc.update("insert into farm_business_info (job_id, did, work_day, job_start_time, job_end_time, job_block,"
                        + " parent_rowkey, update_time) values (?, ?, ?, ?, ?, ?, ?, ?)",
                jobId, did, workDay, workDay + " 08:00:00", workDay + " 09:00:00", WKT, parent, updateTime);
    }

    static void put(String table, String rowKey, String... columns) throws Exception {
        hbase = hbase == null ? ConnectionFactory.createConnection() : hbase;
        byte[] family = Bytes.toBytes(table.equals("image") ? "f" : "can");
        try (Admin admin = hbase.getAdmin(); Table t = hbase.getTable(TableName.valueOf(table))) {
            if (!admin.tableExists(t.getName())) {
                admin.createTable(TableDescriptorBuilder.newBuilder(t.getName())
                        .setColumnFamily(ColumnFamilyDescriptorBuilder.of(family)).build());
            }
            Put put = new Put(Bytes.toBytes(rowKey));
            // Columns arrive as name and value pairs and are stored as UTF-8 text, even for
            // numbers; an odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < columns.length; i += 2) {
                put.addColumn(family, Bytes.toBytes(columns[i]), Bytes.toBytes(columns[i + 1]));
            }
            t.put(put);
        }
    }
}
