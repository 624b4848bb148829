/*
 * Holds an evaluation's grade, review statistics, test period and update hash as strings, plus a
 * list of IndicateDataTypeInfo entries.
 */
package cn.prirator.news.model;

import java.util.List;

public class EvaluateDataInfo {
    public String gradeDesc;

    public String reviewGrade;

    public String reviewStandard;

    public String reviewCondition;

    public String reviewCount;

    public String reviewPercent;

    public String testPeriod;

    public String reviewTime;

    public String totalCount;

    public String updateMd5;

    public List<IndicateDataTypeInfo> dataTypeInfos;
}
