package com.SolneTia.entity;

/**
 * TestService / VideoHomeService 的返回体; 没有地方读它的字段.
 */
public class TestInfo {
}
