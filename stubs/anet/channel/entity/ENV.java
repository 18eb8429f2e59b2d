// Stand-in for Alibaba's network SDK (anet, not served): the server environments it can talk to.
package anet.channel.entity;

public enum ENV {
    ONLINE,
    PREPARE,
    TEST
}
