/*
 * A membership plan: id, name and price kept as text, and two ints, post and validity, which stay
 * 0 when never set.
 */
package com.alsario.fullparttimejobs.Model;

public class MembershipPojo {
    /**
     * The price stays a string, such as "499.5"; a caller that needs a number must parse it.
     */
    private String id, name, price;
    private int post;
    /** Months the plan runs; MembershipAdapter reads it directly. */
    public int validity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }
}
