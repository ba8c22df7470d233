// Stand-in for links.LinkRendererOptions, the options type of a markdown link renderer that the code names but never
// reads.
package links

interface LinkRendererOptions
