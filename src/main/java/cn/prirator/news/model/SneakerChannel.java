/*
 * Serializable pair of a channel name and an integer id, with no behaviour.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class SneakerChannel implements Serializable {

    private static final long serialVersionUID = 5083821806963905291L;
    public String name;
    public int id;
}
