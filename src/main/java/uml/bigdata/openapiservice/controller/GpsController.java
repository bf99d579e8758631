/*
 * Returns the GPS track of one device for one day by scanning HBase rows whose keys run from
 * did_day000000 to did_day235959. Only rows with column 2601 equal to 0 and a non-empty 3014
 * timestamp are kept, and each becomes a GpsInfo built inside the row callback.
 */
package uml.bigdata.openapiservice.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import sunyu.toolkit.hbase.util.HbaseTool;

import uml.bigdata.openapiservice.domain.GpsInfo;
import uml.bigdata.openapiservice.pojo.params.DidDayParams;
import uml.bigdata.openapiservice.pojo.result.Result;

@RestController
@RequestMapping("gps")
@CrossOrigin
public class GpsController {
    final HbaseTool hbaseTool;

    public GpsController(HbaseTool hbaseTool) {
        this.hbaseTool = hbaseTool;
    }

    @PostMapping("info")
    public Result<List<GpsInfo>> info(@RequestBody @Validated DidDayParams body) {
        Result<List<GpsInfo>> r = new Result<>();
        List<GpsInfo> gpsInfoList = new ArrayList<>();
        // Keys are the did, an underscore, then a yyyyMMddHHmmss timestamp, so appending 000000
        // and 235959 to the yyyyMMdd day limits the scan to that calendar day.
        String sql = StrUtil.format("select 3014,2601,2602,2603,4027,4025,4026,2204,4185,4193,4031 from farm_can#can where startRowKey='{}_{}000000' and stopRowKey='{}_{}235959' and `2601`=0 and `3014` != ''",
                body.getDid(),
                body.getDay(),
                body.getDid(),
                body.getDay());
        hbaseTool.select(sql, null, row -> {
            GpsInfo gpsInfo = new GpsInfo();
            gpsInfo.setDeviceNo(body.getDid());
            // An absent depth (4193) or speed (2204) falls back to 0, while longitude 2602 and
            // latitude 2603 are parsed with no default.
            gpsInfo.setDepth(NumberUtil.parseNumber(row.getOrDefault("4193", "0")).doubleValue());
            gpsInfo.setLgd(NumberUtil.parseNumber(row.get("2602")).doubleValue());
            gpsInfo.setLtd(NumberUtil.parseNumber(row.get("2603")).doubleValue());
            gpsInfo.setSpeed(NumberUtil.parseNumber(row.getOrDefault("2204", "0")).doubleValue());
            // 3014 is kept twice: as epoch milliseconds parsed with yyyyMMddHHmmss, and as the raw
            // string.
            gpsInfo.setTime(DateUtil.parse(row.get("3014"), "yyyyMMddHHmmss").getTime());
            gpsInfo.setGpsTime(row.get("3014"));
            // Only the exact string 1 in 4031 yields work type 1; any other value, including a
            // missing one, yields 2.
            gpsInfo.setWorkType("1".equals(row.get("4031")) ? 1 : 2);
            gpsInfoList.add(gpsInfo);
        });
        r.setData(gpsInfoList);
        return r;
    }
}
