/*
 * Serializable holder of one public string field, status, with no behaviour.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class StatusBackResultInfo implements Serializable
{
    public String             status;
}
