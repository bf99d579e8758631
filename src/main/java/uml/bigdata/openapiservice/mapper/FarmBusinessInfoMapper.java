/*
 * Declares the queries that load job records for one device, either by did and work day or by did
 * within a startTime–endTime update window; MyBatis supplies the implementation.
 */
package uml.bigdata.openapiservice.mapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

import uml.bigdata.openapiservice.domain.JobInfo;
import uml.bigdata.openapiservice.domain.JobWktInfo;

@Repository
public interface FarmBusinessInfoMapper {
    List<JobInfo> selectJobInfo (String did, String workDay);

    List<JobWktInfo> getJobWktInfo(String did, String workDay);

    List<JobInfo> listUpdateTime(@Param("did") String did, @Param("startTime") Date startTime,@Param("endTime")  Date endTime);

    List<JobInfo> listWktUpdateTime(@Param("did") String did, @Param("startTime") Date startTime,@Param("endTime")  Date endTime);

    List<JobInfo> listSplitWktUpdateTime(@Param("did") String did, @Param("startTime") Date startTime,@Param("endTime") Date endTime);

    List<JobInfo> listSplitJobByUpdateTime(@Param("did") String did, @Param("startTime") Date startTime,@Param("endTime") Date endTime);
}
