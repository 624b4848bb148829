/*
 * Holds one public string field, name, with no other state or behaviour.
 */
package cn.prirator.news.model;

public class SearchHotInfo
{
    public String name;
}
