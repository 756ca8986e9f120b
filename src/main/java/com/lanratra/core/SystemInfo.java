/*
 * Holds a serializable record of a company name, a from/to date pair and two sets of serial
 * strings, and answers membership queries about those serials. The constructor copies both input
 * sets into its own HashSets, so later changes to the caller's sets do not reach this object.
 */
package com.lanratra.core;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SystemInfo implements Serializable {
    private static final long serialVersionUID = 3660526913604946784L;
    private String companyName;
    private Date from;
    private Date to;
    private Set<String> wands;
    private Set<String> poiSns;

    /**
     * A null wands or poiSns argument throws NullPointerException in the copy loop; the two dates
     * are stored as given.
     */
    public SystemInfo(String companyName, Date from, Date to,
            Set<String> wands, Set<String> poiSns) {
        this.companyName = companyName;
        this.from = from;
        this.to = to;
        this.wands = new HashSet<String>();
        for (String sn : wands)
            this.wands.add(sn);
        this.poiSns = new HashSet<String>();
        for (String sn : poiSns)
            this.poiSns.add(sn);
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public Date getFrom() {
        return this.from;
    }

    public Date getTo() {
        return this.to;
    }

    public boolean poiContains(String poiSn) {
        return poiSns.contains(poiSn);
    }

    public boolean wandContains(String wandSn) {
        return wands.contains(wandSn);
    }

    /**
     * Returns a fresh array sized to the set, ordered by HashSet iteration, which is not
     * guaranteed to be stable.
     */
    public String[] getWandsSn() {
        String[] wandsSn = new String[wands.size()];
        wands.toArray(wandsSn);
        return wandsSn;
    }

    public String[] getPoisSn() {
        String[] poisSn = new String[poiSns.size()];
        poiSns.toArray(poisSn);
        return poisSn;
    }
}
