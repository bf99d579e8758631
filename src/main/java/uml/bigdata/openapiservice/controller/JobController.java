/*
 * Serves job queries for one device, mixing relational data from FarmBusinessInfoMapper with HBase
 * scans. The update-time and wkt endpoints hand their parameters straight to the mapper, while
 * info adds to each mapped job a count of valid GPS points between its start and end times. img
 * reads the day's five newest images, turns each into a URL through MinioUtils, and runs a second
 * HBase query per image to attach the latest position recorded up to that image.
 */
package uml.bigdata.openapiservice.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import sunyu.toolkit.hbase.util.HbaseTool;

import uml.bigdata.openapiservice.domain.JobImgInfo;
import uml.bigdata.openapiservice.domain.JobInfo;
import uml.bigdata.openapiservice.domain.JobWktInfo;
import uml.bigdata.openapiservice.mapper.FarmBusinessInfoMapper;
import uml.bigdata.openapiservice.pojo.params.DidDayParams;
import uml.bigdata.openapiservice.pojo.params.ListByUpdateTimeParams;
import uml.bigdata.openapiservice.pojo.result.Result;
import uml.bigdata.openapiservice.util.MinioUtils;

@RestController
@RequestMapping("job")
@CrossOrigin
public class JobController {
    final FarmBusinessInfoMapper farmBusinessInfoMapper;
    final HbaseTool hbaseTool;
    final MinioUtils minioUtils;

    /**
     * Used only to log the image scan statement.
     */
    Log log = LogFactory.get();

    public JobController(FarmBusinessInfoMapper farmBusinessInfoMapper, HbaseTool hbaseTool, MinioUtils minioUtils) {
        this.farmBusinessInfoMapper = farmBusinessInfoMapper;
        this.hbaseTool = hbaseTool;
        this.minioUtils = minioUtils;
    }

    @PostMapping("listJobByUpdateTime")
    public Result<List<JobInfo>> listUpdateTime(@RequestBody @Validated ListByUpdateTimeParams body) {
        Result<List<JobInfo>> r = new Result<>();
        // The did and both time bounds pass through unchanged; the mapper does all the filtering.
        List<JobInfo> jobInfos = farmBusinessInfoMapper.listUpdateTime(body.getDid(), body.getStartTime(), body.getEndTime());
        r.setData(jobInfos);
        return r;
    }

    @PostMapping("listSplitJobByUpdateTime")
    public Result<List<JobInfo>> listSplitJobByUpdateTime(@RequestBody @Validated ListByUpdateTimeParams body) {
        Result<List<JobInfo>> r = new Result<>();
        List<JobInfo> jobInfos = farmBusinessInfoMapper.listSplitJobByUpdateTime(body.getDid(), body.getStartTime(), body.getEndTime());
        r.setData(jobInfos);
        return r;
    }

    @PostMapping("info")
    public Result<List<JobInfo>> info(@RequestBody DidDayParams body) {
        Result<List<JobInfo>> r = new Result<>();
        // The request day arrives as yyyyMMdd and is rewritten as yyyy-MM-dd before it reaches the
        // mapper.
        List<JobInfo> jobInfos = farmBusinessInfoMapper.selectJobInfo(
                body.getDid(),
                DateUtil.parse(body.getDay(), "yyyyMMdd").toString("yyyy-MM-dd"));
        for (JobInfo jobInfo : jobInfos) {
            // Job times come back as yyyy-MM-dd HH:mm:ss and are compacted to yyyyMMddHHmmss so
            // they match the timestamp suffix of farm_can row keys.
            String start = DateTime.of(jobInfo.getJobStartTime(), "yyyy-MM-dd HH:mm:ss").toString("yyyyMMddHHmmss");
            String end = DateTime.of(jobInfo.getJobEndTime(), "yyyy-MM-dd HH:mm:ss").toString("yyyyMMddHHmmss");
            String sql = StrUtil.format("select 2602,2603 from farm_can#can where startRowKey='{}_{}' and stopRowKey='{}_{}' and 2601 = 0 and 2602 > 0 and 2603 > 0",
                    jobInfo.getDid(),
                    start,
                    jobInfo.getDid(),
                    end);
            // Counts rows in the job's key range whose 2601 is 0 and whose 2602 and 2603 are both
            // positive; the long result is narrowed to int for countPoint.
            long count = hbaseTool.count(sql);
            jobInfo.setCountPoint((int) count);
        }
        r.setData(jobInfos);
        return r;
    }

    @PostMapping("img")
    public Result<List<JobImgInfo>> img(@RequestBody @Validated DidDayParams body) {
        Result<List<JobImgInfo>> r = new Result<>();
        List<JobImgInfo> jobImgInfoList = new ArrayList<>();
        // Image keys start with the reversed did, so did ABC gives prefix CBA. The start key ends
        // at 235959 and the stop key at 000000, and with descending order and limit 5 the scan
        // returns the day's five latest images.
        String sql = StrUtil.format("select * from image#f where startRowKey='{}_{}235959' and stopRowKey='{}_{}000000' order by rowKey desc limit 5",
                StrUtil.reverse(body.getDid()),
                body.getDay(),
                StrUtil.reverse(body.getDid()),
                body.getDay());
        log.info("hbase sql: {}", sql);
        hbaseTool.select(sql, null, row -> {
            JobImgInfo jobImgInfo = new JobImgInfo();
            String rowKey = row.get("rowKey");
            // Strips the data-URI prefix so only the bare base64 payload is handed to MinioUtils
            // along with the row key.
            String content = row.get("content").replace("data:image/jpg;base64,", "");
            String url = minioUtils.transformImgUrl(rowKey, content);
            jobImgInfo.setImgUrl(url);
            jobImgInfo.setDid(body.getDid());
            // The time is the key segment after the first underscore, which is the yyyyMMddHHmmss
            // timestamp of the image.
            jobImgInfo.setTime(rowKey.split("_")[1]);
            // Scans backward from the image's own timestamp to the start of its day and keeps one
            // row, the latest GPS record at or before the image.
            String gpsSql = StrUtil.format("select 2602,2603 from farm_can#can where startRowKey = '{}_{}' and stopRowKey='{}_{}000000' order by rowKey desc limit 1",
                    jobImgInfo.getDid(),
                    jobImgInfo.getTime(),
                    jobImgInfo.getDid(),
                    body.getDay());
            // This blocking select runs inside the outer row callback, so img issues up to five
            // extra HBase queries.
            List<Map<String, String>> gpsRows = hbaseTool.select(gpsSql, null);
            if (CollUtil.isNotEmpty(gpsRows)) {
                Map<String, String> positionMap = gpsRows.get(0);
                jobImgInfo.setLon(Double.valueOf(positionMap.get("2602")));
                jobImgInfo.setLat(Double.valueOf(positionMap.get("2603")));
            } else {
                jobImgInfo.setLon(0.0);
                jobImgInfo.setLat(0.0);
            }
            jobImgInfoList.add(jobImgInfo);
        });
        r.setData(jobImgInfoList);
        return r;
    }

    @PostMapping("listWktByUpdateTime")
    public Result<List<JobInfo>> listWktUpdateTime(@RequestBody @Validated ListByUpdateTimeParams body) {
        Result<List<JobInfo>> r = new Result<>();
        List<JobInfo> jobInfos = farmBusinessInfoMapper.listWktUpdateTime(body.getDid(), body.getStartTime(), body.getEndTime());
        r.setData(jobInfos);
        return r;
    }

    @PostMapping("listSplitWktByUpdateTime")
    public Result<List<JobInfo>> listSplitWktByUpdateTime(@RequestBody @Validated ListByUpdateTimeParams body) {
        Result<List<JobInfo>> r = new Result<>();
        List<JobInfo> jobInfos = farmBusinessInfoMapper.listSplitWktUpdateTime(body.getDid(), body.getStartTime(), body.getEndTime());
        r.setData(jobInfos);
        return r;
    }

    @PostMapping("wkt")
    public Result<List<JobWktInfo>> wkt(@RequestBody DidDayParams body) {
        Result<List<JobWktInfo>> r = new Result<>();
        // Uses the same day conversion as info; the mapper returns the shapes directly, with no
        // HBase lookup.
        List<JobWktInfo> jobWktInfoList = farmBusinessInfoMapper.getJobWktInfo(body.getDid(),
                DateUtil.parse(body.getDay(), "yyyyMMdd").toString("yyyy-MM-dd"));
        r.setData(jobWktInfoList);
        return r;
    }
}
