// Stand-in for the usage-statistics service `fleet.reporting.fus.api.FusApi`: an analytics service is
// not rebuilt, so this is an empty type that callers may hand in or leave null.
package fleet.reporting.fus.api

interface FusApi
