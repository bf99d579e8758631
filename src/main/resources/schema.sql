CREATE TABLE IF NOT EXISTS farm_business_info (
    job_id VARCHAR(128) PRIMARY KEY,
    did VARCHAR(64) NOT NULL,
    job_type VARCHAR(32),
    job_equipment VARCHAR(64),
    work_day DATE,
    finish_area DOUBLE,
    passed_area DOUBLE,
    covered_area DOUBLE,
    out_area DOUBLE,
    job_start_time DATETIME,
    job_end_time DATETIME,
    job_block LONGTEXT,
    avg_depth DOUBLE,
    job_width DOUBLE,
    sematic_description VARCHAR(255),
    parent_rowkey VARCHAR(128),
    update_time DATETIME
);
