package com.rennofen.android.entity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** The member list's sort orders (MemberFragment): 1 experience, 2 class fee paid, 3 total experience, all descending. */
public class SortListUtilsTest {
  private static ClassmateBean member(String key, int experience, int fee, int total) {
    ClassmateBean b = new ClassmateBean();
    b.memberKey = key;
    b.experienceCount = experience;
    b.paidClassFee = fee;
    b.totalExperience = total;
    return b;
  }

  private static String order(List<ClassmateBean> list, int type) {
    List<ClassmateBean> copy = new ArrayList<>(list);
    Collections.sort(copy, new SortListUtils(type));
    StringBuilder keys = new StringBuilder();
    for (ClassmateBean b : copy) keys.append(b.memberKey);
    return keys.toString();
  }

  @Test
  public void eachTypeSortsItsCountDescendingAndOtherTypesKeepTheOrder() {
    List<ClassmateBean> list = Arrays.asList(member("a", 1, 30, 200), member("b", 3, 10, 100), member("c", 2, 20, 300));
    assertEquals("bca", order(list, 1));
    assertEquals("acb", order(list, 2));
    assertEquals("cab", order(list, 3));
    assertEquals("abc", order(list, 0));
  }
}
