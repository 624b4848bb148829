/*
 * Mutable holder for a single string, stored and returned unchanged by one getter and setter pair.
 */
package cn.prirator.news.model;

public class RulesInfo
{
    private String mRulesInfo;

    public String getmRulesInfo()
    {
        return mRulesInfo;
    }

    public void setmRulesInfo(String mRulesInfo)
    {
        this.mRulesInfo = mRulesInfo;
    }
}
