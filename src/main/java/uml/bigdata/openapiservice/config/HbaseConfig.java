/*
 * Publishes one shared HbaseTool bean, built from the zookeeper and znode properties and the
 * machine's processor count, which the controllers receive through their constructors.
 */
package uml.bigdata.openapiservice.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import sunyu.toolkit.hbase.util.HbaseTool;

@Configuration
public class HbaseConfig {

    @Value("${zookeeper}")
    String zookeeper;
    @Value("${znode}")
    String znode;

    @Bean
    public HbaseTool hbaseTool() {
        return new HbaseTool(zookeeper, znode, Runtime.getRuntime().availableProcessors(), null);
    }
}
