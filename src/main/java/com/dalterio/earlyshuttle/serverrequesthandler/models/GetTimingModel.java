package com.dalterio.earlyshuttle.serverrequesthandler.models;

/**
 * Result type of a GetRequests call that no screen reads.
 */
public class GetTimingModel {
}
