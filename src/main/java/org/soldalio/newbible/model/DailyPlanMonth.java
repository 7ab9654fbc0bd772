package org.soldalio.newbible.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.List;

import org.soldalio.newbible.dao.model.PlanDay;

/**
 * A month of a plan in the expandable list, with its days as children. time is the first day's
 * date.
 */
public class DailyPlanMonth implements Parent<PlanDay> {

    private String name;
    private long time;
    private List<PlanDay> planDays;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPlanDays(List<PlanDay> planDays) {
        this.planDays = planDays;
    }

    @Override
    public List<PlanDay> getChildList() {
        return planDays;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
