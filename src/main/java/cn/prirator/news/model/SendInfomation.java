/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package cn.prirator.news.model;

public class SendInfomation
{
}
