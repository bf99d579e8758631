/*
 * Answers device lookups by calling an external terminal-info service once per device id and
 * turning the first record of each JSON array reply into a VehicleInfo. The reply drives owner
 * classification, coordinate formatting and a working status that depends on how recent the last
 * GPS time is. Ids whose reply array is empty produce no entry, so the returned list can be
 * shorter than the input list.
 */
package uml.bigdata.openapiservice.controller;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import sunyu.toolkit.hbase.util.HbaseTool;

import uml.bigdata.openapiservice.domain.VehicleInfo;
import uml.bigdata.openapiservice.pojo.params.DidParams;
import uml.bigdata.openapiservice.pojo.result.Result;
import uml.bigdata.openapiservice.util.Constant;

@RestController
@RequestMapping("device")
@CrossOrigin
public class DeviceController {
    /**
     * Endpoint of the terminal-info service, read from the getterminalinfourl property; each did
     * in a request triggers one call to it.
     */
    @Value("${getterminalinfourl}")
    private String getTerminalInfoUrl;
    final HbaseTool hbaseTool;

    public DeviceController(HbaseTool hbaseTool) {
        this.hbaseTool = hbaseTool;
    }

    @PostMapping("info")
    public Result<List<VehicleInfo>> info(@RequestBody DidParams didParams) {
        Result<List<VehicleInfo>> result = new Result<>();
        // One map is reused for every did; both keys are overwritten on each pass, so each call
        // carries only the current id.
        Map<String, Object> paramMap = new HashMap<>();
        List<VehicleInfo> vehicleInfos = new ArrayList<>();
        for (String did : didParams.getDids()) {
            paramMap.put("TerminalNos", did);
            paramMap.put("realTimeDataFlag", 1);
            String response = Constant.send(getTerminalInfoUrl, JSONUtil.toJsonStr(paramMap));
            JSONArray jsonArray = Constant.gson.fromJson(response, JSONArray.class);
            // An empty reply skips the id entirely, and only element 0 is read when several
            // records come back.
            if (jsonArray.size() > 0) {
                JSONObject jsonObject = (JSONObject) JSONUtil.parse(jsonArray.get(0));
                VehicleInfo vehicleInfo = new VehicleInfo();
                vehicleInfo.setDid(jsonObject.getStr("TerminalNo"));
                vehicleInfo.setCooperative(jsonObject.getStr("Cooperative"));
                // With no Cooperative value, unitType and unitNum stay unset.
                if (StrUtil.isNotEmpty(vehicleInfo.getCooperative())) {
                    // Names containing 个人 or shorter than five characters count as individuals and
                    // take the ID card number as unit number, so a three-character name gives
                    // unitType 1, while a longer name without 个人 gives 0 and the unitNum field.
                    if (vehicleInfo.getCooperative().contains("个人") || vehicleInfo.getCooperative().length() < 5) {
                        vehicleInfo.setUnitType(1);//个人
                        vehicleInfo.setUnitNum(jsonObject.getStr("ManagerIDCardNumber"));
                    } else {
                        vehicleInfo.setUnitType(0);//农机合作社
                        vehicleInfo.setUnitNum(jsonObject.getStr("unitNum"));
                    }
                }
                vehicleInfo.setVehicleModel(jsonObject.getStr("VehicleModel"));
                vehicleInfo.setOwnerPhone(jsonObject.getStr("OwnerPhone"));
                vehicleInfo.setOwnerName(jsonObject.getStr("OwnerName"));
                vehicleInfo.setVehicleNumber(jsonObject.getStr("VehicleNumber"));
                vehicleInfo.setProvinceCode(jsonObject.getStr("provinceCode"));
                vehicleInfo.setCityCode(jsonObject.getStr("cityCode"));
                vehicleInfo.setAreaCode(jsonObject.getStr("areaCode"));
                vehicleInfo.setLastStartTime(jsonObject.getStr("RTIME"));
                vehicleInfo.setPosition(jsonObject.getStr("location"));
                if (StrUtil.isNotEmpty(jsonObject.getStr("lat"))) {
                    // Reformatted to exactly eight decimals, e.g. 31.2 becomes 31.20000000; an
                    // empty or missing lat leaves the field unset.
                    vehicleInfo.setLat(NumberUtil.decimalFormat("#.00000000", NumberUtil.parseNumber(jsonObject.getStr("lat"))));
                }
                if (StrUtil.isNotEmpty(jsonObject.getStr("lon"))) {
                    vehicleInfo.setLon(NumberUtil.decimalFormat("#.00000000", NumberUtil.parseNumber(jsonObject.getStr("lon"))));
                }
                // Starts at 0 and becomes 1 only when GPSTime, read as yyyy-MM-dd HH:mm:ss, is
                // less than 5*60*1000 = 300000 ms before now: a fix four minutes old gives 240000
                // and status 1, while six minutes gives 360000 and stays 0.
                vehicleInfo.setStatus(0);//未工作
                String gpsTime = jsonObject.getStr("GPSTime");
                if (StrUtil.isNotEmpty(gpsTime)) {
                    if (System.currentTimeMillis() - DateTime.of(gpsTime, "yyyy-MM-dd HH:mm:ss").getTime() < 5 * 60 * 1000) {
                        vehicleInfo.setStatus(1);//正在工作
                    }
                }
                vehicleInfos.add(vehicleInfo);
            }
        }
        result.setData(vehicleInfos);
        return result;
    }
}
